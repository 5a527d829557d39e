<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>내 댓글 보기</title></head>
<body>
<div id="mypage"><table><tbody><tr><td>메뉴</td><td></td><td><div>내 댓글 보기</div><div></div>
<table><tbody>
  <tr><td><a href="/bbs/vx2.php?id=free&amp;no=1001">샘플 첫 글입니다</a></td><td>자유게시판</td><td>2024/05/01</td></tr>
</tbody></table>
</td></tr></tbody></table></div>
</body></html>
