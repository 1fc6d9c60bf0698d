/*
 * Keeps the sound choice in a one-record store named after the app plus "-sound". The constructor
 * builds the form and selects the stored index, and setSound writes an index back as record 1. The
 * MIDlet's handling of Save must pass the selected index to setSound for the choice to last.
 */
package QMobileEngine;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

/**
 * The sound setting: a form with On and Off, the choice kept in the app's record store.
 */
public class Sound {

    public Form soundForm;
    public ChoiceGroup cg;
    public Command Save;
    private String storeName;

    public Sound(String appName) {
        storeName = appName + "-sound";
        // Index 0 is On and index 1 is Off, and EXCLUSIVE keeps exactly one of them selected.
        cg = new ChoiceGroup("Sound", Choice.EXCLUSIVE, new String[] {"On", "Off"}, null);
        Save = new Command("Save", Command.OK, 1);
        soundForm = new Form("Sound");
        soundForm.append(cg);
        soundForm.addCommand(Save);
        // the stored choice is selected, so the setting is remembered across starts
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            if (rs.getNumRecords() > 0) {
                // The first byte of record 1 is used as the index, so a stored 1 selects Off.
                cg.setSelectedIndex(rs.getRecord(1)[0], true);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void setSound(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            byte[] record = {(byte) index};
            // The first save adds record 1, since RMS record ids start at 1, and later saves
            // overwrite it, so the store holds a single record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(record, 0, 1);
            } else {
                rs.setRecord(1, record, 0, 1);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
