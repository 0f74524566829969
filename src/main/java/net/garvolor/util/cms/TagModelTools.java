package net.garvolor.util.cms;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.ObjectWrapper;

/** Shared helpers of the FreeMarker tags. */
public class TagModelTools {

    /** Wraps Java values for templates. */
    public static final ObjectWrapper objectWrapper =
        new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_31).build();
}
