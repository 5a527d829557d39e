{"target_member_id":"user01","target_member_nickname":"글쓴이하나","memo":"","memo_detail":"","color":"yellow","_token":"sample-memo-token"}
