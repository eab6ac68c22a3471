/*
 * Holds one unit of measure: its id and name. toString returns the name, so spinners list units by
 * name. The one-argument constructor leaves the id at 0.
 */
package uz.nisd.osonsavdolight.entity;

public class UlchovBirligi {
    private int id;
    private String ulchovBirligiNomi;

    public UlchovBirligi() {
    }

    public UlchovBirligi(String ulchovBirligiNomi) {
        this.ulchovBirligiNomi = ulchovBirligiNomi;
    }

    public UlchovBirligi(int id, String ulchovBirligiNomi) {
        this.id = id;
        this.ulchovBirligiNomi = ulchovBirligiNomi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUlchovBirligiNomi() {
        return ulchovBirligiNomi;
    }

    public void setUlchovBirligiNomi(String ulchovBirligiNomi) {
        this.ulchovBirligiNomi = ulchovBirligiNomi;
    }

    @Override
    public String toString() {
        return ulchovBirligiNomi;
    }
}
