/*
 * Declares one lookup of a person's icons, published both as a SOAP operation and as a REST GET
 * under /personIcon/getPersonIconById, taking tenantId and personUID as query parameters and
 * returning JSON text.
 */
package net.garvolor.api;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

@WebService
@Path("/personIcon")
public interface PersonIconManager {

    /**
     * 通过人员id获取人员图标
     */
    @GET
    @Path("/getPersonIconById")
    @Produces("application/json")
    String getPersonIconById(@WebParam(name = "tenantId") @QueryParam("tenantId") String tenantId,
        @WebParam(name = "personUID") @QueryParam("personUID") String personUID);
}
