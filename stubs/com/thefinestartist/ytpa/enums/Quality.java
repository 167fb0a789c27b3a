// Stand-in for the ytpa YouTube player library (not served by Maven): thumbnail quality, named by its image file.
package com.thefinestartist.ytpa.enums;

public enum Quality {
    HIGH("hqdefault");

    private final String fileName;

    Quality(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
