package uz.nisd.osonsavdolight.bulimlar;

// TEMPORARY skeleton
public class Tovarlar extends uz.nisd.osonsavdolight.BaseActionBar {
}
