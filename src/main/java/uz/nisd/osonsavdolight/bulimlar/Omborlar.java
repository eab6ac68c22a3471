package uz.nisd.osonsavdolight.bulimlar;

// TEMPORARY skeleton
public class Omborlar extends uz.nisd.osonsavdolight.BaseActionBar {
}
