/*
 * Batches token activity: callers add token secrets to an in-memory set, and a job every minute
 * drains it and stamps the matching stored tokens with one shared lastActive time. Per-user reads
 * take the latest stored lastActive, so they trail recent activity until the next flush.
 */
package zenretro.backend.web

import zenretro.backend.repository.AuthTokenRepository
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.scheduling.annotation.Scheduled
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.OffsetDateTime
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

@Service
class UserActivityService(
    private val authTokenRepository: AuthTokenRepository
) {
    private val logger: Logger = LoggerFactory.getLogger(UserActivityService::class.java)

    // Token secrets seen since the last scheduled flush
    private val activeSecrets: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    @Transactional
    fun updateActivityByTokenSecret(secrets: List<String>) {
        // Only records secrets in memory, with no database write here, and repeated secrets
        // collapse in the set.
        activeSecrets.addAll(secrets)
    }

    fun getLastActiveByUserId(ids: List<String>): Map<String, OffsetDateTime> {
        return authTokenRepository.findByUserIds(ids)
            .groupBy { it.userId }
            .mapNotNull { (userId, tokens) ->
                tokens.mapNotNull { it.lastActive }.maxOrNull()?.let {
                    userId to it
                }
            }
            .toMap()
    }

    @Scheduled(fixedRate = 60_000)
    fun updateActivity() {
        val secrets = activeSecrets.toList()
        // Removes only the copied secrets, so any added between the copy and this call stay for
        // the next run.
        activeSecrets.removeAll(secrets)

        if (secrets.isNotEmpty()) {
            logger.info("Flushing active tokens count = ${secrets.size}")
            val dbRows = authTokenRepository.findAllById(secrets)
            val now = OffsetDateTime.now()
            dbRows
                .forEach {
                    it.lastActive = now
                }
            authTokenRepository.saveAll(dbRows)
        }
    }
}
