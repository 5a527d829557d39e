package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/** What the site tells about a user (the loader's user-info page), for the user-info sheet. */
class UserInfoViewModel(
    url: String,
    user: User,
    repositoryFactory: RepositoryFactory,
) : ViewModel() {
    /** Loading, then the key-value pairs the site tells or the failure. */
    val state: StateFlow<ArticleState> = flow {
        emit(runCatching { repositoryFactory.getLoader(url).requestLogin(user.id, url) }
            .fold({ ArticleState.Success(it) }, { ArticleState.Error(it) }))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ArticleState.Loading)
}
