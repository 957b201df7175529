package com.telvetro.claimdilibrary;

import java.io.File;

import okhttp3.MediaType;

/**
 * One file part of a multipart POST: the file, its media type and the form field name it is sent
 * under.
 */
public class FileToUpload {
    private File file;
    private MediaType mediaType;
    private String formTag;

    public FileToUpload(File file, MediaType mediaType, String formTag) {
        this.file = file;
        this.mediaType = mediaType;
        this.formTag = formTag;
    }

    public File getFile() {
        return file;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getFormTag() {
        return formTag;
    }
}
