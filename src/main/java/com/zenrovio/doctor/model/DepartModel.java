package com.zenrovio.doctor.model;

/**
 * Department entry of the profile pickers; the same id/name picker entry as JobModel.
 */
public class DepartModel extends JobModel {
}
