/*
 * Spring Data repository for tokens, offering CRUD by secret plus a JPQL query returning every
 * token owned by any listed user.
 */
package zenretro.backend.repository

import org.springframework.data.jpa.repository.Query
import org.springframework.data.repository.CrudRepository

interface AuthTokenRepository : CrudRepository<AuthToken, String> {
    @Query("select t from AuthToken t where t.userId in :ids")
    fun findByUserIds(ids: List<String>): List<AuthToken>
}
