package uz.nisd.osonsavdolight.helptutorial;

// TEMPORARY skeleton
public class HelpHaqdorQarzdor extends uz.nisd.osonsavdolight.BaseActionBar {
}
