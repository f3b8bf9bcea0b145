/*
 * Stand-in for ZBar's scan result (me.dm7.barcodescanner:zbar), whose real library needs a native
 * decoder built only for devices. Written for this project from the app's calls: the text of one
 * scan.
 */
package me.dm7.barcodescanner.zbar;

public class Result {

    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
