<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>스크랩 보기</title></head>
<body>
<form name="scrap"><div>스크랩 보기</div><div></div>
<table><tbody>
  <tr><td><input type="checkbox" name="sel[]" value="1"></td><td><a href="/bbs/vx2.php?id=free&amp;no=1001">샘플 첫 글입니다</a></td><td>2024/05/01</td></tr>
</tbody></table>
</form>
</body></html>
