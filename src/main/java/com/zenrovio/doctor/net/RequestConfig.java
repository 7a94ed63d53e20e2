package com.zenrovio.doctor.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one request for BaseAsyncTask: where to post it, the form fields, the files to upload
 * (part name to local path), and the type the reply's result is read as.
 */
public class RequestConfig {

    private String requestCode;
    private String method = "post";
    private String webAddress;
    private Map<String, String> header;
    private Map<String, String> data;
    private boolean encode = true;
    private LinkedHashMap<String, String> files;
    private Class<?> cls;
    private Class<?> element;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    /** Kept for its callers; BaseAsyncTask always posts. */
    public void setMethod(String method) {
        this.method = method;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        setData(data, true);
    }

    /**
     * encode false sends the field values as they are, without URL-encoding them (only matters
     * for a form without files).
     */
    public void setData(Map<String, String> data, boolean encode) {
        this.data = data;
        this.encode = encode;
    }

    public boolean isEncode() {
        return encode;
    }

    public LinkedHashMap<String, String> getFiles() {
        return files;
    }

    public void setFiles(LinkedHashMap<String, String> files) {
        this.files = files;
    }

    /** The type of the result: a model, String, Object, or ArrayList together with setElement. */
    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    /** When set, the result is read as an ArrayList of this type. */
    public Class<?> getElement() {
        return element;
    }

    public void setElement(Class<?> element) {
        this.element = element;
    }
}
