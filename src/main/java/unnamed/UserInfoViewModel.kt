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
    /** null while loading, then the page or the failure. */
    val state: StateFlow<Result<String>?> = flow {
        emit(runCatching { repositoryFactory.getLoader(url).requestLogin(url, user.id) })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
