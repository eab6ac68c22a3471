package uz.nisd.osonsavdolight.helptutorial;

// TEMPORARY skeleton
public class HelpUmumiy extends uz.nisd.osonsavdolight.BaseActionBar {
}
