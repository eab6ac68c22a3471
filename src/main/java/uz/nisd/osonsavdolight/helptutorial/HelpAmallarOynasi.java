package uz.nisd.osonsavdolight.helptutorial;

// TEMPORARY skeleton
public class HelpAmallarOynasi extends uz.nisd.osonsavdolight.BaseActionBar {
}
