/*
 * Motan RPC service that sends one email to a list of addresses through Y9EmailUtil. It first
 * checks tenantId and userId and sets the tenant on Y9ThreadLocalHolder.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import net.garvolor.rpc.email.EmailManager;
import net.garvolor.util.Y9EmailUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;

@MotanService
public class EmailManagerImpl implements EmailManager {

    @Override
    public boolean sendEmail(String tenantId, String userId, String[] emails,
			String subject, String text) throws Exception{
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
		// Send failures are caught, printed and reported as false; only the argument check throws.
		try {
			Y9EmailUtil.sendEmail(emails, subject, text);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
