/*
 * Moves a tree of access-control resources, with their operations, between the store and XML. On
 * import, run parses the file and hands each top-level resource element to recursiveRun, which
 * fills an ACResource, saves it and then descends into nested resource elements with its own UID
 * as their parent. When the root carries y9="true", the import uses the 4ImpResources save methods
 * and also rebuilds operations through synthetic. On export, xmlData creates a resources root
 * marked y9="true" and getdata walks the stored tree from a resource ID, writing nested resource
 * elements; addOperationElement attaches each resource's operations. The date pattern in fmt is
 * shared by both directions, so exported resource dates parse back on import.
 */
package net.garvolor.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 导入资源数据
 */
@Lazy
@Service("impResources")
public class ImpResources {

	/**
	 * Loads single resources and their direct children, and saves imported ones.
	 */
	@Resource(name = "acResourceService")
	private ACResourceService acResourceService;

	@Resource(name = "acOperationService")
	private ACOperationService acOperationService;

	/**
	 * Resource dates are written with this pattern by getdata and parsed with it by recursiveRun.
	 */
	private SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Holds the most recently formatted date during export; recursiveRun declares a local of the
	 * same name, so import never reads this field.
	 */
	private String createDateTime = "";

	/**
	 * A missing file rethrows FileNotFoundException as is; any other read or parse failure is
	 * printed and wrapped in IllegalStateException.
	 */
	public void run(File file) throws FileNotFoundException {
		DocumentFactory factory = DocumentFactory.getInstance();
		SAXReader saxReader = new SAXReader(factory);
		Document document = null;
		try (FileInputStream in = new FileInputStream(file)) {
			// reject DOCTYPE declarations so external entities are never resolved
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = saxReader.read(in);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		String level = "";

		// If parsing failed above, the exception has already been thrown, so document is set
		// here.
		Element root = document.getRootElement();

		// Only the exact text "true" turns on the y9 path; a missing attribute or a value such as
		// "TRUE" takes the plain save path, and operations are ignored.
		String y9 = root.attributeValue("y9");
		boolean fromy9 = false;
		if (StringUtils.isNotBlank(y9) && y9.equals("true")) {
			fromy9 = true;
		}
		// Only direct resource children of the root start a recursion; deeper ones are reached
		// through recursiveRun.
		List<Element> list = root.elements("resource");
		for (Element e : list) {
			String uid = e.attributeValue("UID");
			// Top-level resources without an exported parentID get a null parent, so recursiveRun
			// always creates them fresh instead of looking them up.
			recursiveRun(e, level, uid, StringUtils.defaultIfBlank(e.elementText("parentID"), null), fromy9);
		}
	}

	// Saves the resource described by the element, then descends into its child resources
	void recursiveRun(Element element, String level, String uid, String pid, boolean fromy9) {
		String aliasName = element.elementText("aliasName");
		String createDateTime = element.elementText("createDateTime");
		String description = element.elementText("description");
		String dn = element.elementText("dn");
		String icon = element.elementText("icon");
		String name = element.elementText("name");
		String openType = element.elementText("openType");
		String properties = element.elementText("properties");
		String site = element.elementText("site");
		String tabIndex = element.elementText("tabIndex");
		String target = element.elementText("target");
		String type = element.elementText("type");
		String url = element.elementText("url");
		String customID = element.elementText("customID");

		String systemName = element.elementText("systemName");
		String isMenu = element.elementText("isMenu");
		String isSpecial = element.elementText("isSpecial");
		String inherent = element.elementText("inherent");

		// An existing record is looked up only when a parent ID is known; a found record keeps its
		// stored parentID and its other fields are overwritten below.
		ACResource resource = null;
		if (pid != null) {
			resource = acResourceService.get(uid);
		}
		// Not found, or no parent given: a new resource is built with the element's UID as its ID
		// and pid as its parent. For example, a top-level element with parentID p1 whose UID is
		// not stored becomes a new resource under p1.
		if (resource == null) {
			resource = new ACResource();
			resource.setId(uid);
			resource.setParentID(pid);
		}
		try {
			// dom4j's elementText returns null only when the child element is absent, so absent
			// text fields are stored as "" while present ones keep their text.
			resource.setAliasName(aliasName != null ? aliasName : "");
			// Dates must match yyyy-MM-dd HH:mm:ss.SSS, the same pattern getdata writes, e.g.
			// 2020-01-02 03:04:05.678; a mismatch throws and stops the import before this resource.
			resource.setCreateDateTime(createDateTime != null ? fmt.parse(createDateTime) : new Date());
			resource.setDescription(description != null ? description : "");
			resource.setDn(dn != null ? dn : "");
			resource.setIcon(icon != null ? icon : "");
			resource.setName(name != null ? name : "");
			resource.setOpenType(openType != null ? openType : "");
			resource.setProperties(properties != null ? properties : "");
			resource.setSite(site != null ? site : "");
			// Numeric fields go through Integer.valueOf, so an empty or non-numeric element throws
			// NumberFormatException and the import stops before this resource is saved.
			resource.setTabIndex(tabIndex != null ? Integer.valueOf(tabIndex) : 0);
			resource.setTarget(target != null ? target : "");
			resource.setType(type != null ? type : "");
			resource.setUrl(url != null ? url : "");
			resource.setCustomID(customID != null ? customID : "");
			// A missing systemName falls back to the raw name text, which is null when name is
			// absent as well.
			resource.setSystemName(systemName != null ? systemName : name);
			// Absent flags default to isMenu 1, isSpecial 0 and inherent 0.
			resource.setIsMenu(isMenu != null ? Integer.valueOf(isMenu) : 1);
			resource.setIsSpecial(isSpecial != null ? Integer.valueOf(isSpecial) : 0);
			resource.setInherent(inherent != null ? Integer.valueOf(inherent) : 0);
			// On the y9 path the resource is saved first, then the operations found under it.
			if (fromy9) {
				acResourceService.saveOrUpdate4ImpResources(resource);

				@SuppressWarnings("unchecked")
				List<Element> operationsList = element.elements("operations");
				// Only the first operations element is read; all of its operation children are
				// saved in one call.
				if (operationsList.size() > 0) {

					Element operations = operationsList.get(0);

					@SuppressWarnings("unchecked")
					List<Element> operationList = operations.elements("operation");

					List<ACOperation> acOperationList = new ArrayList<ACOperation>();
					for (Element operation : operationList) {
						acOperationList.add(synthetic(operation));
					}
					acOperationService.saveOrUpdate4ImpResources(acOperationList);
				}
			} else {
				// Non-y9 files save the resource alone; any operations elements in them are not
				// read.
				acResourceService.saveOrUpdate(resource);
			}

		} catch (Exception e1) {
			// Any failure, including date or number parsing and save errors, is printed and
			// rethrown as IllegalStateException, so this resource's children are not visited.
			e1.printStackTrace();
			throw new IllegalStateException(e1);
		}

		// Children are visited depth first after their parent is saved, each with this resource's
		// UID as its pid.
		@SuppressWarnings("unchecked")
		List<Element> nodes = element.elements("resource");
		for (Element e : nodes) {
			String id = e.attributeValue("UID");
			recursiveRun(e, level + "--", id, uid, fromy9);
		}
	}

	/**
	 * Builds a UTF-8 document whose root is a resources element marked y9="true", fills it through
	 * getdata and returns the serialized XML text.
	 */
	public String xmlData(String resourceID) {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("utf-8");
		Element resources = document.addElement("resources");
		resources.addAttribute("y9", "true");
		// getdata returns the same resources element it was given, so this keeps that element as
		// the root.
		document.setRootElement(getdata(resources, resourceID));
		String xmlString = document.asXML();
		return xmlString;
	}

	/**
	 * The child list is fetched before the resource itself; when no resource matches the ID, the
	 * passed element is returned with nothing added.
	 */
	public Element getdata(Element resources, String resourceID) {
		List<ACResource> acresourceList = acResourceService.getChildsById(resourceID);
		ACResource resource = acResourceService.get(resourceID);
		Element twoElement = null;
		if (resource != null) {
			// Only a resource whose parentID is null or "" writes its own element; for any other
			// resource its children go straight under the passed element. With R holding A holding
			// B, xmlData(R) gives resources/resource R/resource A/resource B, while xmlData(A)
			// gives resources/resource B and omits A itself.
			if (resource.getParentID() == null || resource.getParentID().equals("")) {
				twoElement = resources.addElement("resource");

				twoElement.addAttribute("UID", resource.getId());

				twoElement.addElement("aliasName").addText(resource.getAliasName() != null ? resource.getAliasName() : "");
				Date d = resource.getCreateDateTime() == null ? new Date() : resource.getCreateDateTime();
				createDateTime = fmt.format(d);
				// Formatted with fmt, the pattern recursiveRun parses, so this date reads back
				// unchanged on import.
				twoElement.addElement("createDateTime").addText(createDateTime);
				twoElement.addElement("description").addText(resource.getDescription() != null ? resource.getDescription() : "");
				twoElement.addElement("dn").addText(resource.getDn() != null ? resource.getDn() : "");
				twoElement.addElement("icon").addText(resource.getIcon() != null ? resource.getIcon() : "");

				twoElement.addElement("name").addText(resource.getName());

				twoElement.addElement("openType").addText(resource.getOpenType() != null ? resource.getOpenType() : "");

				twoElement.addElement("properties").addText(resource.getProperties() != null ? resource.getProperties() : "");
				twoElement.addElement("site").addText(resource.getSite() != null ? resource.getSite() : "");
				twoElement.addElement("tabIndex").addText(resource.getTabIndex() != null ? resource.getTabIndex() + "" : "");
				twoElement.addElement("target").addText(resource.getTarget() != null ? resource.getTarget() : "");
				twoElement.addElement("type").addText(resource.getType() != null ? resource.getType() : "");
				twoElement.addElement("url").addText(resource.getUrl() != null ? resource.getUrl() : "");
				// A root resource writes an empty parentID, which run then turns into a null
				// parent.
				twoElement.addElement("parentID").addText(resource.getParentID() != null ? resource.getParentID() + "" : "");
				twoElement.addElement("customID").addText(resource.getCustomID() != null ? resource.getCustomID() + "" : "");
				twoElement.addElement("systemName").addText(resource.getSystemName() != null ? resource.getSystemName() + "" : "");
				// Root entries and children below both default isMenu to "0".
				twoElement.addElement("isMenu").addText(resource.getIsMenu() != null ? resource.getIsMenu() + "" : "0");
				twoElement.addElement("isSpecial").addText(resource.getIsSpecial() != null ? resource.getIsSpecial() + "" : "0");
				twoElement.addElement("inherent").addText(resource.getInherent() != null ? resource.getInherent() + "" : "0");
				// guidPath is written, but recursiveRun does not read it back.
				twoElement.addElement("guidPath").addText(resource.getGuidPath() != null ? resource.getGuidPath() + "" : "");
				// The operations of a root resource are written before its child resources.
				addOperationElement(resourceID, twoElement);
			}
			if (acresourceList != null && acresourceList.size() > 0) {

				for (ACResource acresource : acresourceList) {

					Element element = null;
					if (twoElement != null) {
						// Children nest inside the root resource's element when one was written,
						// otherwise directly under the passed element.
						element = twoElement.addElement("resource");
					} else {
						element = resources.addElement("resource");
					}
					element.addAttribute("UID", acresource.getId() == null ? "" : acresource.getId());
					element.addElement("aliasName").addText(acresource.getAliasName() != null ? acresource.getAliasName() : "");
					Date d = acresource.getCreateDateTime() == null ? new Date() : acresource.getCreateDateTime();

					createDateTime = fmt.format(d);
					element.addElement("createDateTime").addText(createDateTime);
					element.addElement("description").addText(acresource.getDescription() != null ? acresource.getDescription() : "");
					element.addElement("dn").addText(acresource.getDn() != null ? acresource.getDn() : "");
					element.addElement("icon").addText(acresource.getIcon() != null ? acresource.getIcon() : "");

					element.addElement("name").addText(acresource.getName() != null ? acresource.getName() : "");

					element.addElement("openType").addText(acresource.getOpenType() != null ? acresource.getOpenType() : "");

					element.addElement("properties").addText(acresource.getProperties() != null ? acresource.getProperties() : "");
					element.addElement("site").addText(acresource.getSite() != null ? acresource.getSite() : "");
					element.addElement("tabIndex").addText(acresource.getTabIndex() != null ? acresource.getTabIndex() + "" : "");
					element.addElement("target").addText(acresource.getTarget() != null ? acresource.getTarget() : "");
					element.addElement("type").addText(acresource.getType() != null ? acresource.getType() : "");
					element.addElement("url").addText(acresource.getUrl() != null ? acresource.getUrl() : "");
					element.addElement("parentID").addText(acresource.getParentID() != null ? acresource.getParentID() + "" : "");
					element.addElement("customID").addText(acresource.getCustomID() != null ? acresource.getCustomID() + "" : "");
					element.addElement("systemName").addText(acresource.getSystemName() != null ? acresource.getSystemName() + "" : "");
					element.addElement("isMenu").addText(acresource.getIsMenu() != null ? acresource.getIsMenu() + "" : "0");
					element.addElement("isSpecial").addText(acresource.getIsSpecial() != null ? acresource.getIsSpecial() + "" : "0");
					element.addElement("inherent").addText(acresource.getInherent() != null ? acresource.getInherent() + "" : "0");
					element.addElement("guidPath").addText(acresource.getGuidPath() != null ? acresource.getGuidPath() + "" : "");
					// Each child's operations are added before the recursive call appends its
					// descendants inside the same element.
					addOperationElement(acresource.getId(), element);
					// The recursive call finds the child has a parent, so it writes no second
					// element for it and only appends that child's own children.
					getdata(element, acresource.getId());
				}
			}
		}
		return resources;
	}

	/**
	 * Does nothing for a blank resource ID or a null element, and writes no operations element
	 * when the resource has no operations.
	 */
	private void addOperationElement(String resourceID, Element element) {
		if (!StringUtils.isBlank(resourceID) && element != null) {
			List<ACOperation> acOperationList = acOperationService.getListByResourceID(resourceID);
			if (acOperationList.size() > 0) {
				Element operationsElement = element.addElement("operations");
				for (ACOperation acOperation : acOperationList) {
					Element threeElement = operationsElement.addElement("operation");
					threeElement.addAttribute("id", acOperation.getId());
					threeElement.addElement("code").addText(acOperation.getCode() != null ? acOperation.getCode() : "");
					// Operation dates use Date.toString, not the fmt pattern used for resources.
					threeElement.addElement("createDateTime").addText(acOperation.getCreateDateTime() != null ? acOperation.getCreateDateTime().toString() : "");
					threeElement.addElement("description").addText(acOperation.getDescription() != null ? acOperation.getDescription() : "");
					threeElement.addElement("name").addText(acOperation.getName() != null ? acOperation.getName() : "");
					threeElement.addElement("tabIndex").addText(acOperation.getTabIndex() != null ? acOperation.getTabIndex().toString() : "");
					threeElement.addElement("type").addText(acOperation.getType() != null ? acOperation.getType() : "");
					threeElement.addElement("properties").addText(acOperation.getProperties() != null ? acOperation.getProperties() : "");
					// resourceID is filled from the parameter, the ID of the resource element
					// being written.
					threeElement.addElement("resourceID").addText(resourceID);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Builds one ACOperation from an operation element; the id attribute becomes the operation ID
	 * and resourceID is read from the element's own text.
	 */
	private ACOperation synthetic(Element e) {
		Integer tabIndex = 0;
		String id = e.attributeValue("id");
		String code = e.elementText("code");
		String description = e.elementText("description");
		String name = e.elementText("name");
		String type = e.elementText("type");
		String properties = e.elementText("properties");
		String resourceID = e.elementText("resourceID");
		String stabIndex = e.elementText("tabIndex");
		// A blank or absent tabIndex stays 0; non-numeric text throws NumberFormatException.
		if (StringUtils.isNotBlank(stabIndex)) {
			tabIndex = new Integer(stabIndex);
		}
		ACOperation aco = new ACOperation();
		Date createDateTime;
		String sCreateDateTime = e.elementText("createDateTime");
		// A date text not matching yyyy-MM-dd HH:mm:ss is only printed, so the operation is still
		// returned with no creation date set.
		try {
			createDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sCreateDateTime);
			aco.setCreateDateTime(createDateTime != null ? createDateTime : new Date());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		aco.setId(id);
		aco.setCode(code != null ? code : "");

		aco.setDescription(description != null ? description : "");
		aco.setName(name != null ? name : "");
		aco.setProperties(properties != null ? properties : "");
		aco.setResourceID(resourceID != null ? resourceID : "");

		aco.setTabIndex(tabIndex);
		aco.setType(type != null ? type : "");
		return aco;
	}
}
