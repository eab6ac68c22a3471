package uz.nisd.osonsavdolight.enumrable;

/**
 * The kind of a sotibolish row; the ordinal is what the amallar column stores.
 */
public enum AmallarType {
    SOTIBOLISH, SOTISH, PULOLISH, PULBERISH
}
