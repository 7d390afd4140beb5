package lib.app.module.base.core.service

/** The 合盘 module's service, under the name the service registry (ServiceManager) holds it by. */
typealias HepanService = lib.app.module.base.api.service.HePanService
