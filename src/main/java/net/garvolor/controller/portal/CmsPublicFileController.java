/*
 * Streams a stored file to the HTTP response. It looks up the Y9FileStore record by the path id,
 * answers 404 if there is none, sets a content type guessed from the record's file name, then has
 * the service copy the file content into the response stream.
 */
package net.garvolor.controller.portal;

import java.io.IOException;
import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;

import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/** Serves the pictures and videos the content part's upload handlers store, at the addresses they hand out. */
@Controller
public class CmsPublicFileController {

    @Autowired
    private Y9FileStoreService y9FileStoreService;

    /**
     * Both paths share this handler; {ext} is never read, so a record named a.png is served as
     * image/png even when requested as .jpg.
     */
    @GetMapping({"/public/img/getImgUrlByFileId/{id}.{ext}", "/public/video/showVideo/{id}"})
    public void show(@PathVariable String id, HttpServletResponse response) throws IOException {
        Y9FileStore fs = y9FileStoreService.getById(id);
        if (fs == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(fs.getFileName());
        // An unknown or missing extension yields null, so the generic binary type is sent instead.
        response.setContentType(type == null ? "application/octet-stream" : type);
        // The content type has to be set before this call, because writing to the output stream
        // can commit the headers.
        y9FileStoreService.downloadFileToOutputStream(id, response.getOutputStream());
    }
}
