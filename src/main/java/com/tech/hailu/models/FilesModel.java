/*
 * Holds a file's name, path, type and size behind plain getters and setters. Because it implements
 * Serializable, and its String and Double fields serialize, it can be put into an Intent or a
 * Bundle.
 */
package com.tech.hailu.models;

public class FilesModel implements java.io.Serializable {
    private String fileName, filePath, fileType;
    private Double fileSize;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public Double getFileSize() { return fileSize; }
    public void setFileSize(Double fileSize) { this.fileSize = fileSize; }
}
