/*
 * Registers DateTypeEditor for Date on each binder this initializer prepares, so bound request
 * values for Date fields pass through it.
 */
package net.garvolor.plugin.springmvc;

import java.util.Date;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;

public class BindingInitializer implements WebBindingInitializer {

	@Override
	public void initBinder(WebDataBinder binder) {

		// 自动转换日期
		binder.registerCustomEditor(Date.class, new DateTypeEditor());
	}

}
