package uz.nisd.osonsavdolight.dasturchi;

// TEMPORARY skeleton
public class Tarjimon extends uz.nisd.osonsavdolight.BaseActionBar {
}
