package com.zenrovio.doctor.model;

/**
 * The doctor's payout binding as an element of the getDoctorBank list; the same fields as BankBindModel.
 */
public class DoctorBankModel extends BankBindModel {
}
