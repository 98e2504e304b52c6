/*
 * Mutable bean with a getter and a setter for each column. KaraokeActivity fills every field
 * except id before it calls DatabaseHelper.insertRekaman. Numbers are held as text, for example
 * volMusik "50" and volSuara "99", so readers must parse them themselves.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data;

/** One saved recording: a row of the rekaman table, every value kept as text. */
public class Rekaman {
    /**
     * tanggal holds dd-MM-yyyy HH:mm text as written by KaraokeActivity; pathRekaman is the
     * absolute path of the m4a file.
     */
    private String id, band, lagu, pathRekaman, pathMusik, kecepatanVokal, volMusik, volSuara, tanggal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getLagu() {
        return lagu;
    }

    public void setLagu(String lagu) {
        this.lagu = lagu;
    }

    public String getPathRekaman() {
        return pathRekaman;
    }

    public void setPathRekaman(String pathRekaman) {
        this.pathRekaman = pathRekaman;
    }

    public String getPathMusik() {
        return pathMusik;
    }

    public void setPathMusik(String pathMusik) {
        this.pathMusik = pathMusik;
    }

    public String getKecepatanVokal() {
        return kecepatanVokal;
    }

    public void setKecepatanVokal(String kecepatanVokal) {
        this.kecepatanVokal = kecepatanVokal;
    }

    public String getVolMusik() {
        return volMusik;
    }

    public void setVolMusik(String volMusik) {
        this.volMusik = volMusik;
    }

    public String getVolSuara() {
        return volSuara;
    }

    public void setVolSuara(String volSuara) {
        this.volSuara = volSuara;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
