package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the doctor's teaching articles.
 */
public class TeachKnowledgelistModel implements Serializable {
    private String groupname;
    private String status;
    private List<TeachTemplateModel> knowledgelist;

    public String getGroupname() {
        return groupname;
    }

    public String getStatus() {
        return status;
    }

    public List<TeachTemplateModel> getKnowledgelist() {
        return knowledgelist;
    }
}
