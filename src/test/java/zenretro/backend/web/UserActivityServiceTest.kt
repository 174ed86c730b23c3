/*
 * Integration tests running UserActivityService against the full Spring context and token
 * repository. Each test saves its own tokens, calls the service, then checks stored or returned
 * activity times.
 */
package zenretro.backend.web

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import zenretro.backend.repository.AuthToken
import zenretro.backend.repository.AuthTokenRepository
import java.time.OffsetDateTime
import java.time.ZoneOffset.UTC

@SpringBootTest
class UserActivityServiceTest(
    @Autowired val service: UserActivityService,
    @Autowired val repository: AuthTokenRepository
) {
    @Test
    fun `flush sets lastActive on recorded tokens only`() {
        repository.saveAll(listOf(AuthToken("s1", "u1"), AuthToken("s2", "u1")))
        // The duplicate s1 and the unknown secret none must not cause failure, and s2 is never
        // recorded, so only s1 should gain a lastActive.
        service.updateActivityByTokenSecret(listOf("s1", "s1", "none"))
        service.updateActivity()
        assertNotNull(repository.findById("s1").get().lastActive)
        assertNull(repository.findById("s2").get().lastActive)
    }

    @Test
    fun `answers each user's newest lastActive`() {
        val t = OffsetDateTime.of(2026, 1, 1, 0, 0, 0, 0, UTC)
        // User x has two tokens an hour apart; y's only token has null lastActive.
        repository.saveAll(listOf(AuthToken("a", "x", t), AuthToken("b", "x", t.plusHours(1)), AuthToken("c", "y")))
        // The expected map holds x's later time and omits y entirely rather than mapping it to
        // null.
        assertEquals(mapOf("x" to t.plusHours(1)), service.getLastActiveByUserId(listOf("x", "y")))
    }
}
