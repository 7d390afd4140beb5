package kotlinx.coroutines.flow.internal

import h.a.v2.e_2
import h.a.v2.t2.c_2

/**
 * Implements a suspend (e_2) -> Unit function type, so an instance can be passed as a block value.
 */
public class `ChannelFlowOperator$collectWithContextUndispatched$2`(
    private val owner: c_2
) : suspend (e_2) -> Unit {
    public override suspend fun invoke(collector: e_2) {
        // Nothing is left to run for the collector in this build, so the block always fails.
        throw NullPointerException()
    }
}
