package uz.nisd.osonsavdolight.hat;

// TEMPORARY skeleton
public class PhoneAuthActivity extends uz.nisd.osonsavdolight.BaseActionBar {
}
