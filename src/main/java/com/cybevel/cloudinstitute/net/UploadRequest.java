/*
 * Uploads one local file in a multipart/form-data POST with a single part, and parses the reply as
 * a JSON object for the listener. getBodyContentType announces the fixed boundary that getBody
 * writes around that part, so the two must stay in step. The body is built in memory from the file
 * each time Volley asks for it, and reply text that is not a JSON object is reported as a
 * ParseError.
 */
package com.cybevel.cloudinstitute.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** POSTs one file as multipart form data (part "file"); the JSON answer goes to the listener. */
public class UploadRequest extends Request<JSONObject> {
    /**
     * Multipart framing requires that these bytes never appear inside the file's content.
     */
    private static final String BOUNDARY = "----UploadRequestBoundary";
    private final Response.Listener<JSONObject> listener;
    private final String fileName;
    private final File file;

    public UploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener,
                         String fileName, File file) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into memory at its current length. readFully throws if the
            // file holds fewer bytes than that, and the exception is rethrown below.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The part header is a boundary line, a Content-Disposition line with the given
            // filename, a Content-Type line, and a blank line before the raw bytes.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(data);
            // The closing boundary ends with "--", which marks the end of the multipart body.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        } catch (IOException e) {
            // The override cannot throw IOException, so read failures are wrapped in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply is decoded as UTF-8 and must be a single JSON object.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
