package uz.nisd.osonsavdolight.bulimlar;

// TEMPORARY skeleton
public class Hamkorlar extends uz.nisd.osonsavdolight.BaseActionBar {
}
