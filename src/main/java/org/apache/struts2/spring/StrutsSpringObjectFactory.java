/*
 * Builds the Struts object factory on top of Spring. The constructor looks up the root Spring web
 * context stored in the servlet context and, if it is usable, configures class reloading,
 * autowiring, class caching and AOP support from Struts settings. If the attribute holds a
 * RuntimeException or is missing, it only logs a fatal message and leaves the factory
 * unconfigured. All of this work happens in the constructor, which Struts calls through injection
 * with the container and the constants.
 */
package org.apache.struts2.spring;

import com.opensymphony.xwork2.inject.Container;
import com.opensymphony.xwork2.inject.Inject;
import com.opensymphony.xwork2.spring.SpringObjectFactory;
import com.opensymphony.xwork2.util.logging.Logger;
import com.opensymphony.xwork2.util.logging.LoggerFactory;

import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.StrutsConstants;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * 自定义修改 增加 enableAopSupport属性
 **/
public class StrutsSpringObjectFactory extends SpringObjectFactory {

    private static final Logger LOG = LoggerFactory.getLogger(StrutsSpringObjectFactory.class);

    /**
     * Optional constants arrive as null when they are unset; the servlet context, devMode and
     * container are required.
     */
    @Inject
    public StrutsSpringObjectFactory(@Inject(required=false,value=StrutsConstants.STRUTS_OBJECTFACTORY_SPRING_AUTOWIRE) String autoWire,
                                     @Inject(required=false,value=StrutsConstants.STRUTS_OBJECTFACTORY_SPRING_AUTOWIRE_ALWAYS_RESPECT) String alwaysAutoWire,
                                     @Inject(required=false,value=StrutsConstants.STRUTS_OBJECTFACTORY_SPRING_USE_CLASS_CACHE) String useClassCacheStr,
                                     @Inject(required=false,value="struts.objectFactory.spring.enableAopSupport") String enableAopSupport,
                                     @Inject ServletContext servletContext, @Inject(StrutsConstants.STRUTS_DEVMODE) String devMode, @Inject Container container) {

        // Only the exact lowercase string true enables caching, so null or TRUE leave it off;
        // class reloading below can still turn it off.
        boolean useClassCache = "true".equals(useClassCacheStr);
        if (LOG.isInfoEnabled()) {
            LOG.info("Initializing Struts-Spring integration...");
        }
        // Spring's ContextLoader stores the root context under this key, or stores the exception
        // it hit if startup failed.
        Object root = servletContext.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        if (root instanceof RuntimeException) {
            RuntimeException ex = (RuntimeException) root;
            LOG.fatal(ex.getMessage());
        } else {

            // Any other kind of object under the key would make this cast throw
            // ClassCastException.
            ApplicationContext ctx = (ApplicationContext) root;
        /* 1.判断spring是否启动成功 */
            if (ctx == null) {
                String msg = "********** FATAL ERROR STARTING UP STRUTS-SPRING INTEGRATION **********\n"
                        + "Looks like the Spring listener was not configured for your web app! \n"
                        + "Nothing will work until WebApplicationContextUtils returns a valid ApplicationContext.\n"
                        + "You might need to add the following to web.xml: \n"
                        + "    <listener>\n"
                        + "        <listener-class>org.springframework.web.context.ContextLoaderListener</listener-class>\n"
                        + "    </listener>";
                LOG.fatal(msg);
            } else {

                String watchList = container.getInstance(String.class, StrutsConstants.STRUTS_CLASS_RELOADING_WATCH_LIST);
                String acceptClasses = container.getInstance(String.class, StrutsConstants.STRUTS_CLASS_RELOADING_ACCEPT_CLASSES);
                String reloadConfig = container.getInstance(String.class, StrutsConstants.STRUTS_CLASS_RELOADING_RELOAD_CONFIG);
            /* 2.属性配置（从容器中获取配置） */
                if ("true".equals(devMode) && StringUtils.isNotBlank(watchList) && ctx instanceof ClassReloadingXMLWebApplicationContext) {
              /* 2.1开启类重载时不使用class缓存 */
                    useClassCache = false;
                    ClassReloadingXMLWebApplicationContext reloadCtx = (ClassReloadingXMLWebApplicationContext) ctx;
              /* 2.2初始化一个类装载器 */
                    reloadCtx.setupReloading(watchList.split(","), acceptClasses, servletContext, "true".equals(reloadConfig));
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Class reloading is enabled. Make sure this is not used on a production environment!", watchList);
                    }
                    // Points the factory's class loading at the context's reloading loader before
                    // the context is refreshed.
                    super.setClassLoader(reloadCtx.getReloadingClassLoader());
                    /* 刷新ClassReloadingXMLWebApplicationContext */
                    reloadCtx.refresh();
                }
            /* 3.设置application上下文 */
                setApplicationContext(ctx);
            /* 4.设置spring字段注入策略 */
                int autowire = AutowireCapableBeanFactory.AUTOWIRE_BY_NAME;
                if ("name".equals(autoWire)) {
                    autowire = AutowireCapableBeanFactory.AUTOWIRE_BY_NAME;
                } else if ("type".equals(autoWire)) {
                    autowire = AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE;
                } else if ("auto".equals(autoWire)) {
                    autowire = AutowireCapableBeanFactory.AUTOWIRE_AUTODETECT;
                } else if ("constructor".equals(autoWire)) {
                    autowire = AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR;
                } else if ("no".equals(autoWire)) {
                    autowire = AutowireCapableBeanFactory.AUTOWIRE_NO;
                }
            /* 5.设置spring注入策略 */
                setAutowireStrategy(autowire);
            /* 6.设置是否启用缓存 */
                setUseClassCache(useClassCache);
            /* 7.设置是否总是遵循注入策略 */
                setAlwaysRespectAutowireStrategy("true".equalsIgnoreCase(alwaysAutoWire));
            /* 8.AOP支持 */
                setEnableAopSupport(enableAopSupport);
                if (LOG.isInfoEnabled()) {
                    LOG.info("... initialized Struts-Spring integration successfully");
                }
            }
        }
    }
}
