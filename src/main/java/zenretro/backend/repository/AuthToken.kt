/*
 * JPA entity keyed by token secret, holding its owner's user id and a nullable last-activity time;
 * all-defaulted parameters give JPA a no-arg constructor.
 */
package zenretro.backend.repository

import jakarta.persistence.Entity
import jakarta.persistence.Id
import java.time.OffsetDateTime

@Entity
class AuthToken(
    @Id val secret: String = "",
    val userId: String = "",
    var lastActive: OffsetDateTime? = null
)
