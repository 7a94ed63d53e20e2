/*
 * Carries three String flags, hasinformation, hascertification and alreadyexist, as a Serializable
 * bean; it neither parses nor checks their values, so callers compare the text themselves and must
 * treat null as unset.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class MobileuniqueModel implements Serializable{
    private String hasinformation;
    private String hascertification;
    private String alreadyexist;

    public String getHasinformation() {
        return hasinformation;
    }

    public void setHasinformation(String hasinformation) {
        this.hasinformation = hasinformation;
    }

    public String getHascertification() {
        return hascertification;
    }

    public void setHascertification(String hascertification) {
        this.hascertification = hascertification;
    }

    public String getAlreadyexist() {
        return alreadyexist;
    }

    public void setAlreadyexist(String alreadyexist) {
        this.alreadyexist = alreadyexist;
    }
}
