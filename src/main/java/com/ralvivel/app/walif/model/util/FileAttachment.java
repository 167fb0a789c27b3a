package com.ralvivel.app.walif.model.util;

import java.io.File;
import java.io.Serializable;

/**
 * A file picked for a panic-button report; images and documents are uploaded differently.
 */
public class FileAttachment implements Serializable {

    private File file;
    private boolean image;

    public FileAttachment(File file, boolean image) {
        this.file = file;
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public boolean isImage() {
        return image;
    }
}
