/*
 * Stand-in for the framework's upload endpoint: records an uploaded file as an attachment of the
 * form field (the content is not kept) and answers its id, which the page then binds to an owner
 * (e.g. the signature save).
 */
package com.evtetec.file;

import com.alibaba.fastjson.JSON;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class AttachmentEndpoint {

    @PostMapping("${url.prefix}/file/upload${url.suffix}")
    @ResponseBody
    public String upload(@RequestParam MultipartFile file, @RequestParam String fieldName) {
        return JSON.toJSONString(AttachmentUtil.addAttachment(fieldName));
    }
}
