package uz.nisd.osonsavdolight.dasturchi;

// TEMPORARY skeleton
public class Dasturchilar extends uz.nisd.osonsavdolight.BaseActionBar {
}
