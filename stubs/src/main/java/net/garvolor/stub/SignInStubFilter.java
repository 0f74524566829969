package net.garvolor.stub;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the single sign-on service, which is not part of this program: fills the current tenant and
 * person holders from the {@code auth-tenantId} and {@code auth-userId} request headers. The person is the
 * organisation's person of that id, and the department is the person's parent; an id that names no person still
 * signs in, with only its id known. The {@code auth-positionId} header names the position the person acts in.
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class SignInStubFilter extends OncePerRequestFilter {

    private final ObjectProvider<PersonManager> personManager;

    public SignInStubFilter(ObjectProvider<PersonManager> personManager) {
        this.personManager = personManager;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
        throws ServletException, IOException {
        String tenantId = request.getHeader("auth-tenantId");
        String userId = request.getHeader("auth-userId");
        String positionId = request.getHeader("auth-positionId");
        try {
            if (StringUtils.isNotBlank(tenantId)) {
                Y9ThreadLocalHolder.setTenantId(tenantId);
            }
            if (StringUtils.isNotBlank(userId)) {
                Person person = personManager.getObject().getPerson(tenantId, userId);
                if (person == null || person.getId() == null) {
                    person = new Person();
                    person.setId(userId);
                    person.setTenantID(tenantId);
                }
                Y9ThreadLocalHolder.setPerson(person);
                Y9ThreadLocalHolder.setDeptId(person.getParentID());
            }
            if (StringUtils.isNotBlank(positionId)) {
                Y9ThreadLocalHolder.setPositionId(positionId);
            }
            chain.doFilter(request, response);
        } finally {
            Y9ThreadLocalHolder.clear();
        }
    }
}
