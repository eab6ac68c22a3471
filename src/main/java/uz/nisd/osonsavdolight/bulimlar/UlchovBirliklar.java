package uz.nisd.osonsavdolight.bulimlar;

// TEMPORARY skeleton
public class UlchovBirliklar extends uz.nisd.osonsavdolight.BaseActionBar {
}
