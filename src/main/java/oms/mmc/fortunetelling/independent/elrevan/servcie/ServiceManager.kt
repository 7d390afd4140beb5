/*
 * Holds optional service implementations in a map under fixed keys, shared through one lazily
 * created instance. Each setter returns the manager so that calls can be chained. Each getter
 * casts the stored value back and returns null until the matching setter has run.
 */
package oms.mmc.fortunetelling.independent.elrevan.servcie

import lib.app.module.base.core.service.HepanService
import lib.app.module.base.core.service.YaoqianService

/**
 * 管理依赖的服务
 */
class ServiceManager {

    companion object {
        @JvmStatic
        val instance by lazy { ServiceManager() }

        private val hepanKey = "hepan"
        private val yaoqianKey = "yaoqian"
    }

    /**
     * A plain HashMap with no locking; each value is stored under the key its setter uses.
     */
    private val services = HashMap<String,Any?>()

    fun getHepanService(): HepanService? {
        return services[hepanKey] as HepanService?
    }

    fun setHepanService(service: HepanService): ServiceManager {
        services[hepanKey] = service
        return this
    }

    fun getYaoqianService(): YaoqianService? {
        return services[yaoqianKey] as YaoqianService?
    }

    fun setYaoqianService(service: YaoqianService):ServiceManager {
        services[yaoqianKey] = service
        return this
    }
}
