/*
 * Reuses the patient picker unchanged under its own activity class.
 */
package com.wellebex.zjxsfirstyy.activity.patient.manager;

import com.wellebex.zjxsfirstyy.activity.patient.PatientListReturnActivity;

public class ManagerPatientListForSearchActivity extends PatientListReturnActivity {
}
