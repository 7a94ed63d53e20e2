package com.zenrovio.doctor.model;

/**
 * A diabetes type of the report filter: the same acskey/infoname option as ComplicationModel.
 */
public class DiabetesModel extends ComplicationModel {

    public DiabetesModel() {
        super(null);
    }
}
