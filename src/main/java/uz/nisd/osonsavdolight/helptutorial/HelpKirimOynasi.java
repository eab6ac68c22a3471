package uz.nisd.osonsavdolight.helptutorial;

// TEMPORARY skeleton
public class HelpKirimOynasi extends uz.nisd.osonsavdolight.BaseActionBar {
}
