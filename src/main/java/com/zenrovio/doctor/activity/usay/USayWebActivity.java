package com.zenrovio.doctor.activity.usay;

import com.zenrovio.doctor.activity.outpatient.OutPatientWebActivity;

/**
 * 用维养生 web ("data" = page URL): the same page screen as the outpatient module's.
 */
public class USayWebActivity extends OutPatientWebActivity {
}
