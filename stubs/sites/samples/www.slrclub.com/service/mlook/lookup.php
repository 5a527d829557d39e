<html><body><table id="ajxcss"><tbody>
<tr><td>회원 정보</td></tr>
<tr><td class="bgplane"><table><tbody>
  <tr height="22"><td><img src="/img/info_name.jpg"></td><td></td><td>글쓴이하나</td></tr>
  <tr height="22"><td><img src="/img/info_level.jpg"></td><td></td><td>7</td></tr>
  <tr height="22"><td><img src="/img/info_joindate.jpg"></td><td></td><td>2020/01/02</td></tr>
</tbody></table></td></tr>
</tbody></table></body></html>
