package com.zenrovio.doctor.model;

/**
 * A drug of the patient's current list (PatientModel.drugListnew): the same drugname/desc as DrugTemplateModel.
 */
public class DrugNewModel extends DrugTemplateModel {
}
