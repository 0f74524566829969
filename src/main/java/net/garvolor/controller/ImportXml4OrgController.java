/*
 * Backs the admin screens for XML organization imports. forward only returns the list view name.
 * list pages the stored import records, newest uploadDate first, and wraps them in a map with
 * currpage, totalpages, total and rows keys. downloadXml streams a record's stored file through
 * Y9FileStoreService into the response. detail reads an import log entry, not an import record,
 * and passes its error content to the log detail view.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.ImportXml4Org;
import net.garvolor.entity.ImportXmlLog4Org;
import net.garvolor.service.ImportXml4OrgService;
import net.garvolor.service.ImportXmlLog4OrgService;
import net.garvolor.util.StringI18;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/importXml4Org")
public class ImportXml4OrgController {

	@Resource(name = "importXml4OrgService")
	private ImportXml4OrgService importXml4OrgService;

	@Resource(name = "importXmlLog4OrgService")
	private ImportXmlLog4OrgService importXmlLog4OrgService;

	@Resource(name = "y9FileStoreService")
	private Y9FileStoreService y9FileStoreService;

	@RequestMapping(value = {"/forward"})
	public String forward(Model model) {
		return "/admin/import/org/list";
	}

	@ResponseBody
	@RequestMapping(value = {"/list"})
	public Map<String, Object> list(@RequestParam(required = false) int page, @RequestParam(required = false) int rows) {
		Map<String, Object> ret_map = new HashMap<String, Object>();

		// The client sends a 1-based page while PageRequest.of is 0-based, so page=2, rows=10 asks
		// for index 1, records 11 to 20; page or rows below 1 makes PageRequest.of throw
		// IllegalArgumentException.
		Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.DESC, "uploadDate"));
		Page<ImportXml4Org> importXml4OrgList = this.importXml4OrgService.findAll(pageable);
		// currpage echoes the requested 1-based page, not the 0-based index.
		ret_map.put("currpage", page);
		ret_map.put("totalpages", importXml4OrgList.getTotalPages());
		ret_map.put("total", importXml4OrgList.getTotalElements());
		ret_map.put("rows", importXml4OrgList.getContent());
		return ret_map;
	}

	@ResponseBody
	@RequestMapping(value = {"/downloadXml"})
	public void downloadXml(String ID, HttpServletResponse response) {
		ImportXml4Org importXml4Org = this.importXml4OrgService.findOne(ID);
		// A missing record or blank filePath returns with no headers and no body written.
		if (importXml4Org != null) {
			String filePath = importXml4Org.getFilePath();
			String fileName = importXml4Org.getXmlName();
			if (StringUtils.isNotBlank(filePath)) {
				response.setContentType("application/octet-stream");
				// The file name goes through StringI18.u2a and is wrapped in double quotes inside
				// the attachment header.
				response.setHeader("Content-Disposition", "attachment;filename=\"" + StringI18.u2a(fileName) + "\"");
				ServletOutputStream os = null;
				try {
					os = response.getOutputStream();
					y9FileStoreService.downloadFileToOutputStream(filePath, os);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@RequestMapping(value = {"/detail"})
	public String detail(String ID, Model model) {
		// Stays empty when no log entry matches the ID, so the view always receives an xmlContent
		// attribute.
		String xmlContent = "";
		ImportXmlLog4Org importXmlLog4Org = this.importXmlLog4OrgService.findOne(ID);
		if (importXmlLog4Org != null) {
			xmlContent = importXmlLog4Org.getErrorContent();
		}
		model.addAttribute("xmlContent", xmlContent);
		return "/admin/import/log/detail";
	}
}
