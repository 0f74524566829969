-- Platform tables read only through raw SQL (net.garvolor.util.Y9PlatformUtil, Sync* controllers,
-- Y9TenantDataSourceLookup, RisePermissionUtil); no entity maps them.

-- tenants
CREATE TABLE IF NOT EXISTS rs_common_tenant (
    id VARCHAR(38) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    loginName VARCHAR(255),
    tenantType INT
);

-- systems (applications)
CREATE TABLE IF NOT EXISTS rs_common_system (
    ID VARCHAR(38) NOT NULL PRIMARY KEY,
    SystemName VARCHAR(255),
    SystemCname VARCHAR(255)
);

-- systems opened for a tenant
CREATE TABLE IF NOT EXISTS rs_common_tenant_system (
    ID VARCHAR(38) NOT NULL PRIMARY KEY,
    tenantID VARCHAR(38),
    systemID VARCHAR(38)
);

-- tenant managers
CREATE TABLE IF NOT EXISTS rs_common_tenant_person (
    id VARCHAR(38) NOT NULL PRIMARY KEY,
    tenantID VARCHAR(38),
    personID VARCHAR(38)
);
