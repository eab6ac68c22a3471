/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package uz.nisd.osonsavdolight.entity;

public class SectionDataModel {
}
