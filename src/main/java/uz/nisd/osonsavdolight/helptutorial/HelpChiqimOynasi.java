package uz.nisd.osonsavdolight.helptutorial;

// TEMPORARY skeleton
public class HelpChiqimOynasi extends uz.nisd.osonsavdolight.BaseActionBar {
}
